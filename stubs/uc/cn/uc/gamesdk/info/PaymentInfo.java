/* Stand-in for the UC Game SDK, which no registry serves: only what SDKQuDao uses. */
package cn.uc.gamesdk.info;

public class PaymentInfo {
    private boolean allowContinuousPay;
    private String customInfo, roleId, roleName, grade, transactionNumCP;
    private int serverId;
    private float amount;

    public float getAmount() { return amount; }
    public void setAllowContinuousPay(boolean allowContinuousPay) { this.allowContinuousPay = allowContinuousPay; }
    public void setCustomInfo(String customInfo) { this.customInfo = customInfo; }
    public void setServerId(int serverId) { this.serverId = serverId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setGrade(String grade) { this.grade = grade; }
    public void setAmount(float amount) { this.amount = amount; }
    public void setTransactionNumCP(String transactionNumCP) { this.transactionNumCP = transactionNumCP; }

    @Override
    public String toString() {
        return "amount=" + amount + " allowContinuousPay=" + allowContinuousPay + " customInfo=" + customInfo
                + " serverId=" + serverId + " role=" + roleId + "/" + roleName + " grade=" + grade
                + " order=" + transactionNumCP;
    }
}
