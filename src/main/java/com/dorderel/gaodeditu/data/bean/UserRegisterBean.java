package com.dorderel.gaodeditu.data.bean;

import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.data.entity.User;

import org.json.JSONObject;

/**
 * Result of a registration, with the device under "home" and the user under "login".
 */
public class UserRegisterBean {

    Device home;
    User login;

    public User getLogin() {
        return login;
    }

    public void setLogin(User login) {
        this.login = login;
    }

    public Device getHome() {
        return home;
    }

    public void setHome(Device home) {
        this.home = home;
    }

    /**
     * A null response leaves home and login null. Otherwise home stays null when its key is absent,
     * and login is built even if its key is absent.
     */
    public UserRegisterBean(JSONObject data) {
        super();
        if (data == null) {
            return;
        }
        JSONObject home = data.optJSONObject("home");
        this.home = home == null ? null : new Device(home);
        login = new User(data.optJSONObject("login"));
    }
}
