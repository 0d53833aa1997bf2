/*
 * One-method callback that receives a result as an untyped Object.
 */
package toolUtil;

public interface ResultCallBack {

    void result(Object obj);
}
