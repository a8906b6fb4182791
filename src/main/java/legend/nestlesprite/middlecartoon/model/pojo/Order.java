/*
 * Holds a placed order, carrying only the orderId that the pay request needs.
 */
package legend.nestlesprite.middlecartoon.model.pojo;

/**
 * An order placed for a pay item or a VIP item, paid through its orderId.
 */
public class Order {
    private int orderId;

    public int getOrderId() {
        return orderId;
    }
}
