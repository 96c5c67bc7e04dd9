package com.alnevio.u51.data.model.ebank;

public class LoginCondition {
}
