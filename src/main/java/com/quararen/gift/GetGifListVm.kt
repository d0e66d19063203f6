/*
 * A view model that adds nothing to BaseViewModel's own behaviour.
 */
package com.quararen.gift

import android.app.Application
import android.os.Bundle
import com.hipi.vm.BaseViewModel

class GetGifListVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle)
