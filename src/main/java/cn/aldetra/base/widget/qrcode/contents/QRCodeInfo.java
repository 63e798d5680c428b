/*
 * Keeps one QR code string in a static field shared across the process; it is empty until set.
 */
package cn.aldetra.base.widget.qrcode.contents;

public class QRCodeInfo {

	private static String QRCodeStr = "";

	/**
	 * 获取二维码信息
	 */
	public static String getQRCodeStr() {
		return QRCodeStr;
	}

	/**
	 * 设置二维码信息
	 */
	public static void setQRCodeStr(String qRCodeStr) {
		QRCodeStr = qRCodeStr;
	}

}
