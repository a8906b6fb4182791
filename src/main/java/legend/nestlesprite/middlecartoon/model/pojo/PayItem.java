/*
 * Holds one charge amount: the id used when ordering, a display name and a price.
 */
package legend.nestlesprite.middlecartoon.model.pojo;

/**
 * A charge amount offered on the charge screen; tapping it posts it on the bus.
 */
public class PayItem {
    private int id;
    private String name;
    private double price;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }
}
