/*
 * Serializable location value that can travel in an Intent extra; address and city default to "0"
 * until set.
 */
package mapUtil;

import java.io.Serializable;

/**
 * 位置：纬度、经度、地址、城市
 */
public class PositionEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public double latitude;
	public double longitude;
	public String address = "0";
	public String city = "0";
}
