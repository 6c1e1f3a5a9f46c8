// Stand-in for the repackaged fastjson (bjm.fastjson): hands on to com.alibaba.fastjson.
package bjm.fastjson;

public abstract class JSON {

    public static <T> T parseObject(String text, Class<T> clazz) {
        return com.alibaba.fastjson.JSON.parseObject(text, clazz);
    }
}
