package com.sellatia.plan.http.plan;

import java.io.Serializable;
import java.util.List;

public class PlanEntity implements Serializable {
}
