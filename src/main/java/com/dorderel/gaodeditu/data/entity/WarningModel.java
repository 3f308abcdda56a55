/*
 * Mutable description of one warning mode, with the ADAS parameters that go with it. All fields
 * are set and read through plain accessors with no checks.
 */
package com.dorderel.gaodeditu.data.entity;

import com.dorderel.gaodeditu.socket.param.data.AdasParam;

/**
 * 预警模式：名称、说明、类型（WarningModelType）、是否选中，及其ADAS参数
 */
public class WarningModel {

    private String name;
    private String remark;
    /**
     * type is a boxed Integer and may be null, so unboxing it without a check throws.
     */
    private Integer type;
    /**
     * isSelected is an int flag, not a boolean. Any int value is accepted here.
     */
    private int isSelected;
    /**
     * The ADAS parameter object is held by reference, so changes made through it show in this
     * model.
     */
    private AdasParam adasParam;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public AdasParam getAdasParam() {
        return adasParam;
    }

    public void setAdasParam(AdasParam adasParam) {
        this.adasParam = adasParam;
    }
}
