package com.sellatia.plan.http.task;

import java.io.Serializable;
import java.util.List;

public class TaskInfo implements Serializable {

    public static class RuserDetails implements Serializable {
    }
}
