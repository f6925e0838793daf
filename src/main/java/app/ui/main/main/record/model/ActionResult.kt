package app.ui.main.main.record.model

typealias ActionResult = calendar.model.data.entity.range.result.ActionResult
