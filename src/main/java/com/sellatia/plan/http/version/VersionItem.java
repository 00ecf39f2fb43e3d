package com.sellatia.plan.http.version;

import java.io.Serializable;
import java.util.List;

public class VersionItem implements Serializable {
}
