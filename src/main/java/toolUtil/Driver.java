/*
 * Serializable holder for one driver, with every field a String that defaults to "0". DriverDB
 * stores the fields column for column, and Utils parses X and Y as map coordinates.
 */
package toolUtil;

import java.io.Serializable;

/**
 * 司机信息
 */
public class Driver implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Numeric values are kept as strings too; callers parse them, as Utils does with
	 * Double.parseDouble.
	 */
	private String Uid = "0";// 司机id
	private String Name = "0";
	private String Dengji = "0";// 星级
	private String Fuwu = "0";// 服务次数
	private String Code = "0";
	private String Distance = "0";// 距离(公里)
	private String X = "0";// 纬度
	private String Y = "0";// 经度
	private String Jialing = "0";// 驾龄
	private String Img = "0";// 头像
	private String TelNumber = "0";
	private String IsState = "0";

	/**
	 * Getters and setters pass values through with no parsing or checks, so a null from DriverDB's
	 * cursor replaces the "0" default.
	 */
	public String getUid() {
		return Uid;
	}

	public void setUid(String uid) {
		Uid = uid;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getDengji() {
		return Dengji;
	}

	public void setDengji(String dengji) {
		Dengji = dengji;
	}

	public String getFuwu() {
		return Fuwu;
	}

	public void setFuwu(String fuwu) {
		Fuwu = fuwu;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getDistance() {
		return Distance;
	}

	public void setDistance(String distance) {
		Distance = distance;
	}

	public String getX() {
		return X;
	}

	public void setX(String x) {
		X = x;
	}

	public String getY() {
		return Y;
	}

	public void setY(String y) {
		Y = y;
	}

	public String getJialing() {
		return Jialing;
	}

	public void setJialing(String jialing) {
		Jialing = jialing;
	}

	public String getImg() {
		return Img;
	}

	public void setImg(String img) {
		Img = img;
	}

	public String getTelNumber() {
		return TelNumber;
	}

	public void setTelNumber(String telNumber) {
		TelNumber = telNumber;
	}

	public String getIsState() {
		return IsState;
	}

	public void setIsState(String isState) {
		IsState = isState;
	}
}
