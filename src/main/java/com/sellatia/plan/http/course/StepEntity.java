package com.sellatia.plan.http.course;

import java.io.Serializable;
import java.util.List;

public class StepEntity implements Serializable {
}
