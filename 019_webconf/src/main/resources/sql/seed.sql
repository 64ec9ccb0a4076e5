-- l'enseignante 12 organise des web-conférences dans son établissement
INSERT INTO gestionnaire_service VALUES (12, 1, 'web-conference');
