/*
 * Declares no members of its own; it only extends BaseViewModel.
 */
package com.quararen.base.commonbz

import android.app.Application
import android.os.Bundle
import com.hipi.vm.BaseViewModel

class RoomCutVm(application: Application,bundle: Bundle?) : BaseViewModel(application,bundle) {


}
