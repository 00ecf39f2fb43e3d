package com.sellatia.fakao.entry;

import java.io.Serializable;

public class PracticeHistoryFragment implements Serializable {
}
