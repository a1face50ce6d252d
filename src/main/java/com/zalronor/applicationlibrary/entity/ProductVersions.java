/*
 * Holds one version entry as three Strings, a code, a description and a URL, with no defaults, so
 * unset fields stay null; unlike Product and Table, it is not Serializable.
 */
package com.zalronor.applicationlibrary.entity;

public class ProductVersions {
	/**版本号*/
	private String versionsCode;
	/**版本描述*/
	private String versionsDescription;
	/**版本Url*/
	private String versionsUrl;
	public String getVersionsCode() {
		return versionsCode;
	}
	public void setVersionsCode(String versionsCode) {
		this.versionsCode = versionsCode;
	}
	public String getVersionsDescription() {
		return versionsDescription;
	}
	public void setVersionsDescription(String versionsDescription) {
		this.versionsDescription = versionsDescription;
	}
	public String getVersionsUrl() {
		return versionsUrl;
	}
	public void setVersionsUrl(String versionsUrl) {
		this.versionsUrl = versionsUrl;
	}
	
}
