/*
 * Holds one membership on sale; VipActivity shows its name, days and price and orders it by id.
 */
package legend.nestlesprite.middlecartoon.model.pojo;

/**
 * A VIP membership on sale.
 */
public class VipItem {
    private int id;
    private String name;
    private int days;
    private double price;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDays() {
        return days;
    }

    public double getPrice() {
        return price;
    }
}
