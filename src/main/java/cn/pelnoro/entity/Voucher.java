/*
 * Holds one voucher name, set through the constructor or setter; the no-argument constructor
 * leaves it null.
 */
package cn.pelnoro.entity;

/**
 * 
 *@类说明    代金券
 */
public class Voucher {
	private String vouchername;

	public Voucher(){
		super();
	}
	public Voucher(String vouchername) {
		super();
		this.vouchername = vouchername;
	}

	public String getVouchername() {
		return vouchername;
	}

	public void setVouchername(String vouchername) {
		this.vouchername = vouchername;
	}

}
