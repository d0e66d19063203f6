// Stands in for the @vm annotation of the outside MVVM library; the fields it marks are filled by the class's *_vmBinding.
package com.hapi.vmannotation

@Target(AnnotationTarget.FIELD)
annotation class vm(val vmType: VmFrom = VmFrom.FROM_NEW)
