package com.quararen.base.been

class ManagerInfoBean
