package model;

/**
 * One row of the address list; id is the JINTSU_ADDRESS _id that AddFragment edits.
 */
public class Address {
    public final int id;
    public final String name;
    public final String address;
    public final String tel;

    public Address(int id, String name, String address, String tel) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.tel = tel;
    }
}
