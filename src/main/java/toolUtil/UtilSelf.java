package toolUtil;

/**
 * 自定义全局变量
 * */
public class UtilSelf {
	// 存储自定义全局变量的类！
	public static double mLatitude = 0;// 当前位置纬度
	public static double mLongitude = 0;// 当前位置经度
	public static String uaddress = "0";// 当前位置地址
	public static String Reason = "无";//请假原因
	public static double Speed = 0;// 当前位置时速
	public static String ucity = "0";// 当前位置城市
	public static int outTime = 3000;//超时时间
	public static String uid = "0";//存放个人Loginid
}
