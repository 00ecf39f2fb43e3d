package com.sellatia.plan.http.task;

import java.io.Serializable;
import java.util.List;

public class TaskDayBean implements Serializable {

    public static class MapperVos implements Serializable {
    }

    public static class ScoreVosBean implements Serializable {
    }
}
