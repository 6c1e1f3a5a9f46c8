// Stand-in for the repackaged fastjson (bjm.fastjson): hands on to com.alibaba.fastjson.
package bjm.fastjson;

public class JSONObject extends com.alibaba.fastjson.JSONObject {
}
