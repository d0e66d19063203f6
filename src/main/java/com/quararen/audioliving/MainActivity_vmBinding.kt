/*
 * Fills MainActivity's four view model fields with new instances (FROM_NEW). BaseActivity's bindVm
 * finds this class by the name MainActivity_vmBinding and calls bind by reflection, so bind must
 * keep its name and its MainActivity parameter.
 */
package com.quararen.audioliving

import com.hapi.vmannotation.VmFrom
import com.hipi.vm.createVm
import com.quararen.base.commonbz.UserVm
import com.quararen.base.commonbz.VersionVm
import com.quararen.living.MiniRoomVm
import com.quararen.user.NewUserGiftPackVm

class MainActivity_vmBinding {
    fun bind(target: MainActivity) {
        target.versionVm = createVm(target, VersionVm::class.java, VmFrom.FROM_NEW)
        target.miniRoomVm = createVm(target, MiniRoomVm::class.java, VmFrom.FROM_NEW)
        target.newUserGiftPackVm = createVm(target, NewUserGiftPackVm::class.java, VmFrom.FROM_NEW)
        target.userVm = createVm(target, UserVm::class.java, VmFrom.FROM_NEW)
    }
}
