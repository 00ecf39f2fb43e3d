package com.sellatia.plan.http.task;

import java.io.Serializable;
import java.util.List;

public class TaskHistoryInfo implements Serializable {
}
