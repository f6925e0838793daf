package common.entity.core.core.picker.result

typealias ActionResult = calendar.model.data.entity.range.result.ActionResult
