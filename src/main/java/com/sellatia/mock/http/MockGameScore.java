package com.sellatia.mock.http;

import java.io.Serializable;
import java.util.List;

public class MockGameScore implements Serializable {
}
