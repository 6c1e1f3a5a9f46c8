// Stand-in for the Taiwan login SDK's foundation: told when an extra dock item is clicked.
package com.jalvivel.foundation.listener;

public interface OnExtraDockClickListener {

    boolean onClick(int type);
}
