/*
 * Order entity that can be passed between Android components as a Parcelable. writeToParcel writes
 * twelve fields in a fixed order, and the private Parcel constructor reads them back in that same
 * order when CREATOR rebuilds an instance. Both sequences must stay aligned, since a Parcel holds
 * values by position and not by name. The public constructors and the accessors only set and
 * return fields.
 */
package cn.pelnoro.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 *@类说明    订单实体类
 */
public class OrderCar implements Parcelable{
    private  int id;
	private  String phoneNo;
	private  String carNo;
	private  String appointTime;
	/**
	 * An int, so it goes through writeInt and readInt rather than the string calls.
	 */
	private  int mileage;
	private  String carBrand;
	private  int appointStatus;
	private  String userNo;
	private  String carUrl;
	private  String remarks;
	
	private String merchantTime;
	private String partnetRemark;
	public OrderCar(){
		super();
	}
	/**
	 * The last two parameters are partnetRemark then merchantTime, the reverse of the field
	 * declarations, so positional callers must follow this order.
	 */
	public OrderCar(int id, String phoneNo, String carNo, String appointTime,
			int mileage, String carBrand, int appointStatus, String userNo, String carUrl, String remarks, String partnetRemark, String merchantTime) {
		super();
		this.id = id;
		this.phoneNo = phoneNo;
		this.carNo = carNo;
		this.appointTime = appointTime;
		this.mileage = mileage;
		this.carBrand = carBrand;
		this.appointStatus = appointStatus;
		this.userNo = userNo;
		this.carUrl = carUrl;
		this.remarks = remarks;
		this.partnetRemark = partnetRemark;
		this.merchantTime = merchantTime;
		
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getPhoneNo() {
		return phoneNo;
	}
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
	public String getCarNo() {
		return carNo;
	}
	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}
	public String getAppointTime() {
		return appointTime;
	}
	public void setAppointTime(String appointTime) {
		this.appointTime = appointTime;
	}
	public int getMileage() {
		return mileage;
	}
	public void setMileage(int mileage) {
		this.mileage = mileage;
	}
	public String getCarBrand() {
		return carBrand;
	}
	public void setCarBrand(String carBrand) {
		this.carBrand = carBrand;
	}
	public int getAppointStatus() {
		return appointStatus;
	}
	public void setAppointStatus(int appointStatus) {
		this.appointStatus = appointStatus;
	}
	public String getUserNo() {
		return userNo;
	}
	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}
	/**
	 * Android looks up this static field by name to unparcel OrderCar objects; createFromParcel
	 * delegates to the private Parcel constructor.
	 */
	public static final Parcelable.Creator<OrderCar> CREATOR = new Parcelable.Creator<OrderCar>() {

		@Override
		public OrderCar createFromParcel(Parcel source) {
			return new OrderCar(source);
		}

		@Override
		public OrderCar[] newArray(int size) {
			// Returns an array of the requested size whose slots are all null.
			return new OrderCar[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero tells the framework the parcel carries no special objects such as file descriptors.
		return 0;
	}
	/**
	 * Reads in the order writeToParcel writes: int, four strings cut by ints at the first, fifth
	 * and seventh positions, then strings; a mismatch shifts every later value into the wrong
	 * field.
	 */
	private OrderCar(Parcel source) {
		this.id = source.readInt();
		this.phoneNo = source.readString();
		this.carNo = source.readString();
		this.appointTime = source.readString();
		this.mileage = source.readInt();
		this.carBrand = source.readString();
		this.appointStatus = source.readInt();
		this.userNo = source.readString();
		this.carUrl = source.readString();
		this.remarks = source.readString();
		this.partnetRemark = source.readString();
		this.merchantTime = source.readString();
	}
	public String getCarUrl() {
		return carUrl;
	}
	public void setCarUrl(String carUrl) {
		this.carUrl = carUrl;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getPartnetRemark() {
		return partnetRemark;
	}
	public void setPartnetRemark(String partnetRemark) {
		this.partnetRemark = partnetRemark;
	}
	public String getMerchantTime() {
		return merchantTime;
	}
	public void setMerchantTime(String merchantTime) {
		this.merchantTime = merchantTime;
	}
	/**
	 * flags is not used; a new field needs a write here and a read at the same position in the
	 * Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.phoneNo);
		dest.writeString(this.carNo);
		dest.writeString(this.appointTime);
		dest.writeInt(this.mileage);
		dest.writeString(this.carBrand);
		dest.writeInt(this.appointStatus);
		dest.writeString(this.userNo);
		dest.writeString(this.carUrl);
		dest.writeString(this.remarks);
		dest.writeString(this.partnetRemark);
		dest.writeString(this.merchantTime);
	}
	
	
}
