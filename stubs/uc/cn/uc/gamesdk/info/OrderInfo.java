/* Stand-in for the UC Game SDK, which no registry serves: only what SDKQuDao uses. */
package cn.uc.gamesdk.info;

/** What a completed payment gives back. */
public class OrderInfo {
    private final String orderId, payWayName;
    private final float orderAmount;
    private final int payWay;

    public OrderInfo(String orderId, float orderAmount, int payWay, String payWayName) {
        this.orderId = orderId;
        this.orderAmount = orderAmount;
        this.payWay = payWay;
        this.payWayName = payWayName;
    }

    public String getOrderId() { return orderId; }
    public float getOrderAmount() { return orderAmount; }
    public int getPayWay() { return payWay; }
    public String getPayWayName() { return payWayName; }

    @Override
    public String toString() {
        return orderId + " " + orderAmount + " " + payWayName;
    }
}
