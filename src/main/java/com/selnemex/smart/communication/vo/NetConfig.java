package com.selnemex.smart.communication.vo;

/**
 * 智能网关的SN码(项目 楼栋 单元 房号)及网络参数
 */
public class NetConfig {
    private int projectNo;
    private int buildingNo;
    private int unitNo;
    private int houseNo;
    private String localAddress;
    private int localPort;
    private String netWork;
    private String gateway;
    private String webAddress;
    private int webPort;

    /**
     * The order is the four SN numbers first, then the network settings; swapping two ints or two
     * strings still compiles but changes the stored values.
     */
    public NetConfig(int projectNo, int buildingNo, int unitNo, int houseNo, String localAddress, int localPort,
            String netWork, String gateway, String webAddress, int webPort) {
        this.projectNo = projectNo;
        this.buildingNo = buildingNo;
        this.unitNo = unitNo;
        this.houseNo = houseNo;
        this.localAddress = localAddress;
        this.localPort = localPort;
        this.netWork = netWork;
        this.gateway = gateway;
        this.webAddress = webAddress;
        this.webPort = webPort;
    }

    public int getProjectNo() {
        return projectNo;
    }

    public int getBuildingNo() {
        return buildingNo;
    }

    public int getUnitNo() {
        return unitNo;
    }

    public int getHouseNo() {
        return houseNo;
    }

    public String getLocalAddress() {
        return localAddress;
    }

    public int getLocalPort() {
        return localPort;
    }

    public String getNetWork() {
        return netWork;
    }

    public String getGateway() {
        return gateway;
    }

    public String getWebAddress() {
        return webAddress;
    }

    public int getWebPort() {
        return webPort;
    }
}
