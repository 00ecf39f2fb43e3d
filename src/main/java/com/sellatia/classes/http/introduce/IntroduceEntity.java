package com.sellatia.classes.http.introduce;

import java.io.Serializable;

/**
 * An inner class on offer: type 1 objective, 2 subjective; sign-up runs from signupStart to
 * signupEnd (ms); hasOrder tells that the user reserved it.
 */
public class IntroduceEntity implements Serializable {
    public int id;
    public int type;
    public String name;
    public String describeUrl;
    public long signupStart;
    public long signupEnd;
    public boolean hasOrder;

    /**
     * 0 before sign-up opens, 1 while it is open, 2 once it has closed.
     */
    public int getStatus() {
        long now = System.currentTimeMillis();
        if (now < signupStart) return 0;
        return now <= signupEnd ? 1 : 2;
    }
}
