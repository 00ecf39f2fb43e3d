package com.sellatia.plan.http.teacherlist;

import java.io.Serializable;
import java.util.List;

public class TeacherListResp implements Serializable {
}
