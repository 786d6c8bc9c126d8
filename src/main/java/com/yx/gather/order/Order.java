/*
 * Mutable holder for a server order's three strings: the order value, an extension and a notify
 * URL, which OrderUtils.parseOrderResult fills from the oi, extension and ntfUrl keys of the
 * reply's data object.
 */
package com.yx.gather.order;

public class Order {

	private String order;
	private String extension;
	private String nftUrl;
	
	public Order(String order, String extension, String nftUrl) {
		this.order = order;
		this.extension = extension;
		this.nftUrl = nftUrl;
	}
	
	public String getExtension() {
		return extension;
	}
	public String getNftUrl() {
		return nftUrl;
	}
	public String getOrder() {
		return order;
	}
	public void setExtension(String extension) {
		this.extension = extension;
	}
	public void setNftUrl(String nftUrl) {
		this.nftUrl = nftUrl;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	
	
}
