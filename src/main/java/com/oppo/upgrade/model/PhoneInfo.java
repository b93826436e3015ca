/*
 * Holds the phone details sent to the upgrade server. Callers set the public fields directly, and
 * system_type and brand start with defaults. CheckUpgradeTask puts code, brand, mobile name and
 * version into its query. toString joins every field in declaration order for logging.
 */
package com.oppo.upgrade.model;

/**
 * PhoneInfo, 发送给服务端的手机相关信息
 */
public class PhoneInfo {
	public static final String BRAND_UNKNOWN = "unknown";
	public static final String BRAND_OPPO = "OPPO";
	
	public String product_code;
	public String version_code;
	public String screen_size;
	public String platform;
	public String system_type = "0";
	public String rom_version;
	public String mobile_name;
	/**
	 * Stays "unknown" unless a caller sets it, and goes out as the brand query parameter.
	 */
	public String brand = BRAND_UNKNOWN;
	public String rom_type;

	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("PhoneInfo:{");
		sb.append("product_code:").append(product_code);
		sb.append(", version_code:").append(version_code);
		sb.append(", screen_size:").append(screen_size);
		sb.append(", platform:").append(platform);
		sb.append(", system_type:").append(system_type);
		sb.append(", rom_version:").append(rom_version);
		sb.append(", mobile_name:").append(mobile_name);
		sb.append(", brand:").append(brand);
		sb.append(", rom_type:").append(rom_type);
		sb.append("}");
		
		return sb.toString();
	}
}
