/*
 * Holds one order's details as a Serializable bean of string fields plus a single boolean. It can
 * travel between screens as an Intent extra; the pay-reminder test reads it back that way under
 * "order". Every string starts as "0" rather than null, and IsDetails starts as false. No field is
 * parsed or checked here, so numbers, times and coordinates keep whatever text the caller set.
 */
package toolUtil;

import java.io.Serializable;

/**
 * 订单信息
 */
public class OrderEntity implements Serializable {

	/**
	 * A fixed UID lets Java serialization read an instance after fields are added or removed.
	 * Changing the value makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Defaults are the text "0", so a getter returns null only after a setter was given null.
	 */
	private String OrderNu = "0";// 订单号
	private String Type = "0";// 订单类型
	private String IsOver = "0";// 订单状态
	private String DriverId = "0";// 司机id
	private String DriverName = "0";// 司机姓名
	private String TelNumber = "0";// 司机电话
	private String Img = "0";// 司机头像
	private String MemId = "0";// 会员id
	private String Memname = "0";// 会员姓名
	private String Memmobilenu = "0";// 会员电话
	private String Memberaddress = "0";// 会员起始地址
	/**
	 * Member coordinates are kept as text. Their format is whatever the caller sets, and nothing
	 * here converts them.
	 */
	private String Memberx = "0";
	private String Membery = "0";
	private String Fromaddress = "0";// 起点
	/**
	 * Start-point coordinates follow the same rule as the member ones: text in, text out.
	 */
	private String Fromx = "0";
	private String Fromy = "0";
	private String Toaddress = "0";// 终点
	private String BeginTime = "0";// 开始时间
	private String EndTime = "0";// 到达时间
	/**
	 * Distance and money fields are strings, so any sum or comparison must parse them first. A
	 * default "0" parses as zero, while a null from a setter will not parse.
	 */
	private String Route = "0";// 里程
	private String Price = "0";// 结算费用
	private String Ssmoney = "0";// 起步费
	private String LcPrice = "0";// 里程费
	private String WaitTime = "0";// 等待时间
	private String WaitMoney = "0";// 等待费
	private String Youhuijin = "0";// 优惠金额
	private String Isxianjin = "0";// 支付方式
	private String Ispingjia = "0";// 评价类型
	private String Evaluate = "0";// 评价内容
	private String PJStart = "0";// 评价星级
	/**
	 * This is the only non-string field. It is false until setIsDetails is called and is
	 * serialized along with the strings.
	 */
	private boolean IsDetails = false;

	/**
	 * Getters return the stored String, which is immutable, so a caller cannot change the entity
	 * through it.
	 */
	public String getOrderNu() {
		return OrderNu;
	}

	/**
	 * Setters store their argument as given, null included, replacing the "0" default.
	 */
	public void setOrderNu(String orderNu) {
		OrderNu = orderNu;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getIsOver() {
		return IsOver;
	}

	public void setIsOver(String isOver) {
		IsOver = isOver;
	}

	public void setDriverId(String driverId) {
		DriverId = driverId;
	}

	public String getDriverName() {
		return DriverName;
	}

	public void setDriverName(String driverName) {
		DriverName = driverName;
	}

	public String getTelNumber() {
		return TelNumber;
	}

	public void setTelNumber(String telNumber) {
		TelNumber = telNumber;
	}

	public void setMemId(String memId) {
		MemId = memId;
	}

	public void setMemname(String memname) {
		Memname = memname;
	}

	public String getMemmobilenu() {
		return Memmobilenu;
	}

	public void setMemmobilenu(String memmobilenu) {
		Memmobilenu = memmobilenu;
	}

	public String getMemberaddress() {
		return Memberaddress;
	}

	public void setMemberaddress(String memberaddress) {
		Memberaddress = memberaddress;
	}

	public void setMemberx(String memberx) {
		Memberx = memberx;
	}

	public void setMembery(String membery) {
		Membery = membery;
	}

	public String getFromaddress() {
		return Fromaddress;
	}

	public void setFromaddress(String fromaddress) {
		Fromaddress = fromaddress;
	}

	public void setFromx(String fromx) {
		Fromx = fromx;
	}

	public void setFromy(String fromy) {
		Fromy = fromy;
	}

	public String getToaddress() {
		return Toaddress;
	}

	public void setToaddress(String toaddress) {
		Toaddress = toaddress;
	}

	public String getBeginTime() {
		return BeginTime;
	}

	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getRoute() {
		return Route;
	}

	public void setRoute(String route) {
		Route = route;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getSsmoney() {
		return Ssmoney;
	}

	public void setSsmoney(String ssmoney) {
		Ssmoney = ssmoney;
	}

	public String getLcPrice() {
		return LcPrice;
	}

	public void setLcPrice(String lcPrice) {
		LcPrice = lcPrice;
	}

	public String getWaitTime() {
		return WaitTime;
	}

	public void setWaitTime(String waitTime) {
		WaitTime = waitTime;
	}

	public String getWaitMoney() {
		return WaitMoney;
	}

	public void setWaitMoney(String waitMoney) {
		WaitMoney = waitMoney;
	}

	public String getYouhuijin() {
		return Youhuijin;
	}

	public void setYouhuijin(String youhuijin) {
		Youhuijin = youhuijin;
	}

	public String getIsxianjin() {
		return Isxianjin;
	}

	public void setIsxianjin(String isxianjin) {
		Isxianjin = isxianjin;
	}

	public String getIspingjia() {
		return Ispingjia;
	}

	public void setIspingjia(String ispingjia) {
		Ispingjia = ispingjia;
	}

	public void setEvaluate(String evaluate) {
		Evaluate = evaluate;
	}

	public String getPJStart() {
		return PJStart;
	}

	public void setPJStart(String pJStart) {
		PJStart = pJStart;
	}

	public void setIsDetails(boolean isDetails) {
		IsDetails = isDetails;
	}
}
