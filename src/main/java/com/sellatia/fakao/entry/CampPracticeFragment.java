package com.sellatia.fakao.entry;

import java.io.Serializable;

public class CampPracticeFragment implements Serializable {
}
