/*
 * Carries a member's profile as Serializable string fields, each with a getter and a setter.
 * LoginDB writes every field into its own column and rebuilds a User from that row. Every field
 * starts as "0", so a new User has UserId "0", the same id the tests treat as no login.
 */
package toolUtil;

import java.io.Serializable;

/**
 * 会员信息
 */
public class User implements Serializable {

	/**
	 * With a fixed UID, serialized Users still load after fields change; changing the value breaks
	 * earlier serialized forms.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The default "0" matches UtilSelf.uid after logout, so by id a default User cannot be told
	 * apart from no member.
	 */
	private String UserId = "0";// 会员id
	private String Code = "0";
	private String Passwd = "0";
	private String Score = "0";// 积分
	private String Age = "0";
	/**
	 * Money and points are text, so parse them before comparing: as strings, "10" sorts before
	 * "9".
	 */
	private String Balance = "0";// 余额
	private String CouponsBalance = "0";
	private String IDCard = "0";
	private String Img = "0";// 头像
	private String WeiXinID = "0";
	private String MemberTypeName = "0";
	private String Name = "0";
	private String Nickname = "0";
	private String TelNumber = "0";
	private String Sex = "0";
	private String UpMemberID = "0";
	private String VIPLevel = "0";
	private String Version = "0";
	private String OtherName = "0";// 紧急联系人
	private String OtherTel = "0";// 紧急联系人电话

	public String getUserId() {
		return UserId;
	}

	/**
	 * Setters keep null as given. LoginDB then writes a NULL cell and reads it back as null, not
	 * as "0".
	 */
	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getPasswd() {
		return Passwd;
	}

	public void setPasswd(String passwd) {
		Passwd = passwd;
	}

	public String getScore() {
		return Score;
	}

	public void setScore(String score) {
		Score = score;
	}

	public String getAge() {
		return Age;
	}

	public void setAge(String age) {
		Age = age;
	}

	public String getBalance() {
		return Balance;
	}

	public void setBalance(String balance) {
		Balance = balance;
	}

	public String getCouponsBalance() {
		return CouponsBalance;
	}

	public void setCouponsBalance(String couponsBalance) {
		CouponsBalance = couponsBalance;
	}

	public String getIDCard() {
		return IDCard;
	}

	public void setIDCard(String iDCard) {
		IDCard = iDCard;
	}

	public String getImg() {
		return Img;
	}

	public void setImg(String img) {
		Img = img;
	}

	public String getWeiXinID() {
		return WeiXinID;
	}

	public void setWeiXinID(String weiXinID) {
		WeiXinID = weiXinID;
	}

	public String getMemberTypeName() {
		return MemberTypeName;
	}

	public void setMemberTypeName(String memberTypeName) {
		MemberTypeName = memberTypeName;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getNickname() {
		return Nickname;
	}

	public void setNickname(String nickname) {
		Nickname = nickname;
	}

	public String getTelNumber() {
		return TelNumber;
	}

	public void setTelNumber(String telNumber) {
		TelNumber = telNumber;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getUpMemberID() {
		return UpMemberID;
	}

	public void setUpMemberID(String upMemberID) {
		UpMemberID = upMemberID;
	}

	public String getVIPLevel() {
		return VIPLevel;
	}

	public void setVIPLevel(String vIPLevel) {
		VIPLevel = vIPLevel;
	}

	public String getVersion() {
		return Version;
	}

	public void setVersion(String version) {
		Version = version;
	}

	public String getOtherName() {
		return OtherName;
	}

	public void setOtherName(String otherName) {
		OtherName = otherName;
	}

	public String getOtherTel() {
		return OtherTel;
	}

	public void setOtherTel(String otherTel) {
		OtherTel = otherTel;
	}
}
