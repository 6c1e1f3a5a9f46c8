// Stand-in for the data-collection SDK's event record.
package com.zaltador.collect.info.impl;

public class EventInfo {
    public String ed;
    public String ep;
    public String eb;
    public String au;

    @Override
    public String toString() {
        return "ed=" + ed + ", ep=" + ep + ", eb=" + eb + ", au=" + au;
    }
}
