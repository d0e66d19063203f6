package com.quararen.base.been

class NetMusciBean
