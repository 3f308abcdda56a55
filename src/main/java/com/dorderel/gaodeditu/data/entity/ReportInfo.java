/*
 * Serializable record of one issue report; ReportBean holds a list of these. Its fields are the
 * ints id, ilrUserid, ilrAdtdate and ilrStatus, the long ilrRptdate, and strings such as
 * ilrRptgps, ilrRptlocation, ilrRptvideo, ilrRptvideoPath, ilrPlate and the sys organization
 * codes. Every field is private and reached through plain getters and setters. Nothing checks a
 * value or derives one field from another, so all agreement between fields depends on whoever sets
 * them.
 */
package com.dorderel.gaodeditu.data.entity;

import java.io.Serializable;

/**
 * 问题上报
 */

public class ReportInfo implements Serializable {

    /**
     * An explicit serialVersionUID; changing it makes ReportInfo instances serialized under the
     * old value fail to deserialize.
     */
    private static final long serialVersionUID = 8045508092034362950L;
    private int id;
    private int ilrUserid;
    private String ilrWechat;
    private String ilrRptvideo;
    private String ilrDevicenumber;
    private String ilrRptgps;
    private String ilrRptlocation;
    /**
     * Held as a long, unlike ilrAdtdate, which is an int and so cannot hold values above
     * 2147483647.
     */
    private long ilrRptdate;
    private int ilrAdtdate;
    /**
     * ilrStatus and ilrStatusName are set separately; no code here keeps the name text in step
     * with the code number.
     */
    private int ilrStatus;
    private String ilrPlate;
    private String ilrUnilrmsg;
    private String sysUsercode;
    private String sysOrgcode;
    private String sysOrganization;
    /**
     * The underscore in this name carries into its accessors, getSys_orgname and setSys_orgname,
     * so renaming the field alone leaves the accessor names as they are.
     */
    private String sys_orgname;
    private String ilrRptvideoPath;
    private String ilrStatusName;

    public long getIlrRptdate() {
        return ilrRptdate;
    }

    public void setIlrRptdate(long ilrRptdate) {
        this.ilrRptdate = ilrRptdate;
    }

    public String getSys_orgname() {
        return sys_orgname;
    }

    public void setSys_orgname(String sys_orgname) {
        this.sys_orgname = sys_orgname;
    }

    public String getIlrRptgps() {
        return ilrRptgps;
    }

    public void setIlrRptgps(String ilrRptgps) {
        this.ilrRptgps = ilrRptgps;
    }

    public int getIlrStatus() {
        return ilrStatus;
    }

    public void setIlrStatus(int ilrStatus) {
        this.ilrStatus = ilrStatus;
    }

    public String getSysOrgcode() {
        return sysOrgcode;
    }

    public void setSysOrgcode(String sysOrgcode) {
        this.sysOrgcode = sysOrgcode;
    }

    public String getSysUsercode() {
        return sysUsercode;
    }

    public void setSysUsercode(String sysUsercode) {
        this.sysUsercode = sysUsercode;
    }

    public String getIlrRptvideo() {
        return ilrRptvideo;
    }

    public void setIlrRptvideo(String ilrRptvideo) {
        this.ilrRptvideo = ilrRptvideo;
    }

    public String getIlrRptvideoPath() {
        return ilrRptvideoPath;
    }

    public void setIlrRptvideoPath(String ilrRptvideoPath) {
        this.ilrRptvideoPath = ilrRptvideoPath;
    }

    public String getIlrDevicenumber() {
        return ilrDevicenumber;
    }

    public void setIlrDevicenumber(String ilrDevicenumber) {
        this.ilrDevicenumber = ilrDevicenumber;
    }

    public String getSysOrganization() {
        return sysOrganization;
    }

    public void setSysOrganization(String sysOrganization) {
        this.sysOrganization = sysOrganization;
    }


    public String getIlrRptlocation() {
        return ilrRptlocation;
    }

    public void setIlrRptlocation(String ilrRptlocation) {
        this.ilrRptlocation = ilrRptlocation;
    }

    public String getIlrStatusName() {
        return ilrStatusName;
    }

    public void setIlrStatusName(String ilrStatusName) {
        this.ilrStatusName = ilrStatusName;
    }

    public String getIlrUnilrmsg() {
        return ilrUnilrmsg;
    }

    public void setIlrUnilrmsg(String ilrUnilrmsg) {
        this.ilrUnilrmsg = ilrUnilrmsg;
    }

    public int getIlrUserid() {
        return ilrUserid;
    }

    public void setIlrUserid(int ilrUserid) {
        this.ilrUserid = ilrUserid;
    }

    public String getIlrPlate() {
        return ilrPlate;
    }

    public void setIlrPlate(String ilrPlate) {
        this.ilrPlate = ilrPlate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getIlrWechat() {
        return ilrWechat;
    }

    public void setIlrWechat(String ilrWechat) {
        this.ilrWechat = ilrWechat;
    }

    public int getIlrAdtdate() {
        return ilrAdtdate;
    }

    public void setIlrAdtdate(int ilrAdtdate) {
        this.ilrAdtdate = ilrAdtdate;
    }
}
