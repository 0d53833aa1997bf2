/*
 * Holds mutable static web settings shared app-wide: a base URL and a title.
 */
package toolUtil;

import java.io.Serializable;

/**
 * 存放Web端的参数
 * */
public class WebTools implements Serializable {
  public  static String url = "http://www.webhost.example/";
  public  static String title = "0";
}
