/*
 * Holds one row of the JINTSU_ADDRESS table: id, name, address and telephone.
 */
package model;

public class AddressModel {

	// フィールド
	private int _id = 0;						// ID
	private String name = "";					// 名前
	private String address = "";				// 住所
	private String tel = "";					// 電話番号

	// getter/setter
	public int get_id() {
		return _id;
	}
	public void set_id(int id) {
		this._id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
}
