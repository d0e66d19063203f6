package com.quararen.base.been

class ErrorBean
