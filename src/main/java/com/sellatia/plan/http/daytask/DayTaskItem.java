package com.sellatia.plan.http.daytask;

import java.io.Serializable;
import java.util.List;

public class DayTaskItem implements Serializable {
}
