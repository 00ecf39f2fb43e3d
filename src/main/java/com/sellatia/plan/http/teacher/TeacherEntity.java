package com.sellatia.plan.http.teacher;

import java.io.Serializable;
import java.util.List;

public class TeacherEntity implements Serializable {
}
