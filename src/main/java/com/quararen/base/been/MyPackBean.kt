package com.quararen.base.been

class MyPackBean
