package com.sellatia.fakao.entry;

import java.io.Serializable;

public class MyQuestionFragment implements Serializable {
}
