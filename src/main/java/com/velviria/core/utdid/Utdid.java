package com.velviria.core.utdid;

public class Utdid {
}
