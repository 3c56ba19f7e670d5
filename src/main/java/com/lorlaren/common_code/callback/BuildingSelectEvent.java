package com.lorlaren.common_code.callback;

import com.lorlaren.common_code.bean.BuildingBean;

import java.io.Serializable;

/** Posted when a building is picked from the list. */
public class BuildingSelectEvent implements Serializable {
    private BuildingBean buildingBean;

    public BuildingSelectEvent(BuildingBean buildingBean) {
        this.buildingBean = buildingBean;
    }

    public BuildingBean getBuildingBean() {
        return buildingBean;
    }
}
